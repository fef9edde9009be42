package com.fenvarix.hellogorgeous.integration;

/** The login screen under the name the email button opens. */
public class Login extends CustomLogin {
}
