package com.fenvarix.hellogorgeous.bookonline;

/** A service picked for online booking, with the chosen staff member ("0" for any). */
public class SelectedServices {
	String serviceId;
	String serviceName;
	/**
	 * "0" when "Any staff" was chosen in BookOnline.
	 */
	String employeeId;

	public SelectedServices(String serviceId, String serviceName, String employeeId) {
		this.serviceId = serviceId;
		this.serviceName = serviceName;
		this.employeeId = employeeId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getEmployeeId() {
		return employeeId;
	}
}
