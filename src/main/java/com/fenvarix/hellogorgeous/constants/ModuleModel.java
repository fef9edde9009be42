package com.fenvarix.hellogorgeous.constants;

/** One module of the salon (a menu, gallery, events list ...): its id and name. */
public class ModuleModel {
	/**
	 * Package-private fields; code outside this package goes through the getters and setters.
	 */
	int module_id;
	String module_name;

	public int getModule_id() {
		return module_id;
	}

	public void setModule_id(int module_id) {
		this.module_id = module_id;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}
}
