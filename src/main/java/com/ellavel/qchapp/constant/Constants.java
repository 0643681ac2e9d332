/*
 * Holds app-wide constants, here an enum of user types whose string form is a short lowercase
 * label.
 */
package com.ellavel.qchapp.constant;

public class Constants {

	// 用户的类型
	public static enum USER_TYPES {
		STUDENTS("students"), CUSTOMER("customer"), OUTTER("outter");

		private String label;

		private USER_TYPES(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}
}
