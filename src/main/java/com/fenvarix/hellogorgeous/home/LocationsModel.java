/*
 * One parsed location entry: name, salon id, coordinates and zip, all as strings.
 */
package com.fenvarix.hellogorgeous.home;

public class LocationsModel {

    String location_name;
    String salon_id;
    String salon_latitude;
    String salon_longitude;
    String salon_zip;

}
