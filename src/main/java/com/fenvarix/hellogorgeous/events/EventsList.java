package com.fenvarix.hellogorgeous.events;

import com.fenvarix.hellogorgeous.constants.Globals;
import com.fenvarix.hellogorgeous.modules.Specials;

/** Lists the items of an events module, as Specials does. */
public class EventsList extends Specials {

	/**
	 * Supplies the events module id where Specials asks for its default one.
	 */
	@Override
	protected int defaultModuleId() {
		return Globals.EVENTS_ID;
	}
}
