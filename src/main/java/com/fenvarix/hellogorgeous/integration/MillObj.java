/*
 * Serializable, so it can travel as an Intent extra from the appointment list to the detail and
 * booking screens.
 */
package com.fenvarix.hellogorgeous.integration;

import java.io.Serializable;

/** One of the client's booked appointments. */
public class MillObj implements Serializable {
	public String ap_id, apd_id, staff_id, service_id, apptService, apptDate, empName;

	public String getAp_id() {
		return ap_id;
	}

	public String getApd_id() {
		return apd_id;
	}

	public String getStaff_id() {
		return staff_id;
	}

	public String getService_id() {
		return service_id;
	}

	public String getApptService() {
		return apptService;
	}
}
