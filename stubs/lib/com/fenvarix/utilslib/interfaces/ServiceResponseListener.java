// Stand-in for the utilslib listener: receives the body of a service call ("" on failure).
package com.fenvarix.utilslib.interfaces;

public interface ServiceResponseListener {
    void onServiceResponse(String response);
}
