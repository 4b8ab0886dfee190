package com.eldator.topschool.configuration;

/**
 * One row of the config table. A new bean has all three fields null; the helper hands out such a
 * blank bean when nothing matches.
 */
public class ConfigBean {

	private String property;
	private String value;
	private String propertyType;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}
}
