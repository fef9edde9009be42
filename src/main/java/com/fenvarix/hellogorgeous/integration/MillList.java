package com.fenvarix.hellogorgeous.integration;

/** The client's appointments under the title extra. */
public class MillList extends ConfirmAppts {
}
