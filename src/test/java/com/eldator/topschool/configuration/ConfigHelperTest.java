/*
 * Tests ConfigHelper's stored rows of property, value and property type, using a helper built in
 * setUp over the Robolectric application. Rows are made by bean and written with addConfiguration
 * or addBulkConfiguration, then read back by property type, property or value. The tests check
 * that a second write replaces the first, what a lookup that finds nothing returns, the order rows
 * come back in, deletion by type, and rows that share a property under different types.
 */
package com.eldator.topschool.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

	private ConfigHelper configHelper;

	@Before
	public void setUp() {
		configHelper = new ConfigHelper(RuntimeEnvironment.getApplication());
	}

	/**
	 * Argument order is property, value, type, so a call such as bean("p", "v", "t") stores "v"
	 * under property "p" of type "t".
	 */
	private static ConfigBean bean(String property, String value, String propertyType) {
		ConfigBean configBean = new ConfigBean();
		configBean.setProperty(property);
		configBean.setValue(value);
		configBean.setPropertyType(propertyType);
		return configBean;
	}

	@Test
	public void rewritingAFlagReplacesIt() {
		configHelper.addConfiguration(bean("RESEND_OTP_FLAG", "false", "RESEND_OTP_FLAG"));
		// Same property and same type as the line above: afterwards every lookup sees "true" and
		// the type holds one row, so the second write replaced the first.
		configHelper.addConfiguration(bean("RESEND_OTP_FLAG", "true", "RESEND_OTP_FLAG"));

		assertEquals("true", configHelper.fetchRecordsByProprtyType("RESEND_OTP_FLAG").getValue());
		assertEquals("true", configHelper.fetchRecordsByProperty("RESEND_OTP_FLAG").getValue());
		assertEquals(1, configHelper.fetchAllRecordsFromPropertType("RESEND_OTP_FLAG").size());
	}

	@Test
	public void aMissGivesABlankBean() {
		configHelper.addConfiguration(bean("p", "v", "t"));

		// All three single-row lookups miss. Each still returns a ConfigBean, with every field
		// null, so a caller can call its getters without a null check.
		for (ConfigBean miss : new ConfigBean[] { configHelper.fetchRecordsByProprtyType("other"),
				configHelper.fetchRecordsByProperty("other"), configHelper.fetchRecordsByValue("other") }) {
			assertNull(miss.getProperty());
			assertNull(miss.getValue());
			assertNull(miss.getPropertyType());
		}
		// The list lookup gives an empty list when it finds nothing.
		assertTrue(configHelper.fetchAllRecordsFromPropertType("other").isEmpty());
	}

	@Test
	public void allRowsOfATypeComeInTheOrderWrittenAndOnlyThatTypeIsDeleted() {
		// One row is written alone, a row of another type comes next, and then two are written in
		// bulk. The fetch below returns 42_3, 42_1, 42_2, which is the order written, not the
		// order of the property names.
		configHelper.addConfiguration(bean("42_3", "2024-25", "42_ACDEMIC_YEAR_DETAILS"));
		configHelper.addConfiguration(bean("x", "y", "OTHER"));
		ArrayList<ConfigBean> bulk = new ArrayList<ConfigBean>();
		bulk.add(bean("42_1", "2022-23", "42_ACDEMIC_YEAR_DETAILS"));
		bulk.add(bean("42_2", "2023-24", "42_ACDEMIC_YEAR_DETAILS"));
		configHelper.addBulkConfiguration(bulk);

		ArrayList<ConfigBean> years = configHelper.fetchAllRecordsFromPropertType("42_ACDEMIC_YEAR_DETAILS");
		assertEquals(3, years.size());
		assertEquals("42_3", years.get(0).getProperty());
		assertEquals("2022-23", years.get(1).getValue());
		assertEquals("42_2", years.get(2).getProperty());
		// FeesPackageDetails puts a placeholder in front of the list it gets
		years.add(0, new ConfigBean());
		// The returned list can be grown by the caller: 3 rows plus the inserted bean gives 4.
		assertEquals(4, years.size());

		// All three year rows go, and the "OTHER" row stays.
		configHelper.deleteRecordByPropertyTyape("42_ACDEMIC_YEAR_DETAILS");
		assertTrue(configHelper.fetchAllRecordsFromPropertType("42_ACDEMIC_YEAR_DETAILS").isEmpty());
		assertEquals("y", configHelper.fetchRecordsByProprtyType("OTHER").getValue());
	}

	@Test
	public void rowsSharingAPropertyUnderDifferentTypesBothStay() {
		// Absences of two children on the same date
		configHelper.addConfiguration(bean("2024-03-15", "Absent", "42_ABSENT_RECORDS"));
		// Same property and value as the line above but a different type. Both rows remain, so a
		// row is replaced only when property and type both match.
		configHelper.addConfiguration(bean("2024-03-15", "Absent", "43_ABSENT_RECORDS"));

		assertEquals(1, configHelper.fetchAllRecordsFromPropertType("42_ABSENT_RECORDS").size());
		assertEquals(1, configHelper.fetchAllRecordsFromPropertType("43_ABSENT_RECORDS").size());
	}
}
