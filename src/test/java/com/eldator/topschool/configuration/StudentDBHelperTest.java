/*
 * Checks StudentDBHelper's profile rows, keyed by user id. A lookup returns null before anything
 * is stored. updateStudentProfile adds a child or replaces that child's row, and
 * deletStudentDetails removes the row, after which the lookup returns null again.
 */
package com.eldator.topschool.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudentDBHelperTest {

	/**
	 * The avatar path comes from the id, so "42" gives "avatars/42.png". That lets the test check
	 * a stored field it never set directly.
	 */
	private static StudentBean student(String userId, String firstName, String className) {
		StudentBean studentBean = new StudentBean();
		studentBean.setUser_id(userId);
		studentBean.setFirstname(firstName);
		studentBean.setClassName(className);
		studentBean.setStudentAvtar("avatars/" + userId + ".png");
		return studentBean;
	}

	@Test
	public void profileIsUpsertedByUserIdAndLookedUp() {
		StudentDBHelper studentHelper = new StudentDBHelper(RuntimeEnvironment.getApplication());
		assertNull(studentHelper.fetchRecordByUserId("42"));

		studentHelper.updateStudentProfile(student("42", "Asha", "IV"));
		studentHelper.updateStudentProfile(student("43", "Ravi", "II"));
		// This reuses id 42 with class V. The lookup then returns V, so the IV row was replaced,
		// and the row for 43 is unchanged.
		studentHelper.updateStudentProfile(student("42", "Asha", "V"));

		StudentBean asha = studentHelper.fetchRecordByUserId("42");
		assertEquals("Asha", asha.getFirastname());
		assertEquals("V", asha.getClassName());
		assertEquals("avatars/42.png", asha.getStudentAvtar());
		assertEquals("Ravi", studentHelper.fetchRecordByUserId("43").getFirastname());

		studentHelper.deletStudentDetails("42");
		assertNull(studentHelper.fetchRecordByUserId("42"));
	}

}
