/*
 * Holds every value of one opening as a String, with one getter and one setter per field and no
 * parsing, trimming or checks. Numbers such as nprice, nstartlen or ngaplen stay text until a
 * caller converts them, so a caller must handle non-numeric or null values itself.
 */
package com.fenvarix.hellogorgeous.bookonline;

/** One service of an online-booking opening, as the availability scan returns it. */
public class AvailableApptsObj {
	/**
	 * All fields start null, and a getter returns null until its setter has run. selectedEmpId is
	 * kept beside the scanned values so one object can carry the staff choice along with the
	 * opening.
	 */
	String cday, cmfinishtime, cmstarttime, ddate, employee, iappttype, iempid, igenderid, iresourceid, iservid, nchoiceno, nfinishlen, ngaplen, nprice, nstartlen, service, selectedEmpId;

	/**
	 * Getters and setters hand the stored reference back and forth unchanged, so an empty string
	 * and null stay distinct.
	 */
	public String getCday() {
		return cday;
	}

	public void setCday(String cday) {
		this.cday = cday;
	}

	public String getCmfinishtime() {
		return cmfinishtime;
	}

	public void setCmfinishtime(String cmfinishtime) {
		this.cmfinishtime = cmfinishtime;
	}

	public String getCmstarttime() {
		return cmstarttime;
	}

	public void setCmstarttime(String cmstarttime) {
		this.cmstarttime = cmstarttime;
	}

	public String getDdate() {
		return ddate;
	}

	public void setDdate(String ddate) {
		this.ddate = ddate;
	}

	public String getEmployee() {
		return employee;
	}

	public void setEmployee(String employee) {
		this.employee = employee;
	}

	public String getIappttype() {
		return iappttype;
	}

	public void setIappttype(String iappttype) {
		this.iappttype = iappttype;
	}

	public String getIempid() {
		return iempid;
	}

	public void setIempid(String iempid) {
		this.iempid = iempid;
	}

	public String getIgenderid() {
		return igenderid;
	}

	public void setIgenderid(String igenderid) {
		this.igenderid = igenderid;
	}

	public String getIresourceid() {
		return iresourceid;
	}

	public void setIresourceid(String iresourceid) {
		this.iresourceid = iresourceid;
	}

	public String getIservid() {
		return iservid;
	}

	public void setIservid(String iservid) {
		this.iservid = iservid;
	}

	public String getNchoiceno() {
		return nchoiceno;
	}

	public void setNchoiceno(String nchoiceno) {
		this.nchoiceno = nchoiceno;
	}

	public String getNfinishlen() {
		return nfinishlen;
	}

	public void setNfinishlen(String nfinishlen) {
		this.nfinishlen = nfinishlen;
	}

	public String getNgaplen() {
		return ngaplen;
	}

	public void setNgaplen(String ngaplen) {
		this.ngaplen = ngaplen;
	}

	public String getNprice() {
		return nprice;
	}

	public void setNprice(String nprice) {
		this.nprice = nprice;
	}

	public String getNstartlen() {
		return nstartlen;
	}

	public void setNstartlen(String nstartlen) {
		this.nstartlen = nstartlen;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getSelectedEmpId() {
		return selectedEmpId;
	}

	/**
	 * The only field here that holds a pick rather than a value from the scan. Setting it leaves
	 * iempid as it was.
	 */
	public void setSelectedEmpId(String selectedEmpId) {
		this.selectedEmpId = selectedEmpId;
	}
}
