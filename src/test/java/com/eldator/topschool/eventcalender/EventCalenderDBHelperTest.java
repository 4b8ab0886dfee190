/*
 * Checks how EventCalenderDBHelper builds one user's event list from config rows. storeCalender
 * writes one calendar's title row and its JSON event array. getUserCalenderEvents merges every
 * calendar stored under the user prefix into one date-ordered list, tagging each event with its
 * calendar's colour and title. The static getEventsOfDay picks from that list the events whose
 * span covers a given date.
 */
package com.eldator.topschool.eventcalender;

import static com.eldator.topschool.LoggedInChild.put;
import static org.junit.Assert.assertEquals;

import com.eldator.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventCalenderDBHelperTest {

	private final EventCalenderDBHelper helper = new EventCalenderDBHelper(RuntimeEnvironment.getApplication());

	// The rows WebServiceComunicator.getCalederEventDetails writes for one calendar.
	private void storeCalender(String calId, String colour, String title, String events) {
		// For calendar "3" the property is "1041_3_#FF9800", which puts the colour after the
		// calendar id. The title is the value, and the type is the user's calendar-details type.
		put("1041_" + calId + "_" + colour, title, "1041_" + Constants.CALENDER_DETAILS);
		// The property is "1041_3_3". The type "1041_3_" plus the event-details constant gives
		// each calendar its own type for its JSON array.
		put("1041_" + calId + "_" + calId, events, "1041_" + calId + "_" + Constants.CALENDER_EVENT_DETAILS);
	}

	private static List<String> titles(ArrayList<EventBean> events) {
		List<String> titles = new ArrayList<String>();
		for (EventBean event : events) {
			titles.add(event.getEventTitle());
		}
		return titles;
	}

	@Test
	public void storedEventsComeInDateOrderWithTheirColourAndFallOnEachOfTheirDays() {
		storeCalender("3", "#FF9800", "School Events", "[{\"title\":\"Fair\",\"cal_title\":\"School Events\","
				+ "\"start_time\":\"2025-03-10\",\"end_time\":\"2025-03-12\"},{\"title\":\"Picnic\",\"cal_title\":"
				+ "\"School Events\",\"start_time\":\"2025-01-05\",\"end_time\":\"2025-01-05\"}]");
		storeCalender("5", "#3F51B5", "Examinations", "[{\"title\":\"Quiz\",\"cal_title\":\"Examinations\","
				+ "\"start_time\":\"2025-03-10 09:00:00\",\"end_time\":\"2025-03-10 11:00:00\"}]");

		// Only rows with the "1041_" prefix are read, which is why "1042" below gets an empty
		// list.
		ArrayList<EventBean> events = helper.getUserCalenderEvents("1041");
		// Picnic is in January, so it comes before both March events. On 10 March, Quiz (with a
		// time) is listed ahead of Fair (date only), even though Fair's calendar was stored first.
		assertEquals(Arrays.asList("Picnic", "Quiz", "Fair"), titles(events));
		assertEquals("#3F51B5", events.get(1).getCalenderColor());
		assertEquals("Examinations", events.get(1).getCalenderTitle());
		// Fair runs from 10 to 12 March, so it falls on both ends of its span and is gone on the
		// 13th. Quiz's time of day does not stop it from matching its date.
		assertEquals(Arrays.asList("Quiz", "Fair"), titles(EventCalenderDBHelper.getEventsOfDay(events, "2025-03-10")));
		assertEquals(Arrays.asList("Fair"), titles(EventCalenderDBHelper.getEventsOfDay(events, "2025-03-12")));
		assertEquals(0, EventCalenderDBHelper.getEventsOfDay(events, "2025-03-13").size());
		assertEquals(0, helper.getUserCalenderEvents("1042").size());
	}
}
