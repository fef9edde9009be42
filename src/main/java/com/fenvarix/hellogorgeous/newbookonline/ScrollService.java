package com.fenvarix.hellogorgeous.newbookonline;

import com.fenvarix.hellogorgeous.bookonline.BookOnline;

/** The online-booking picker, under the name the booking flow opens. */
public class ScrollService extends BookOnline {
}
