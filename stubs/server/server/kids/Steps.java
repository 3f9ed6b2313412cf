package server.kids;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Step counts. The watch's samples are kept as {"day":days before today,"hour":h,"count":n}
 * (steps counted in that hour), so that the seed data stays current.
 */
final class Steps {

	/** The date of the day so many days before today, in the pattern (the watch's kept samples and points). */
	static String day(int daysBefore, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	private static String day(int daysBefore) {
		return day(daysBefore, "yyyy-MM-dd");
	}

	/** The steps of one day ("yyyy-MM-dd") by hour. */
	private static int[] hours(KidsData data, JsonObject terminal, String date) {
		int[] hours = new int[24];
		for (JsonElement e : data.list(terminal, "steps")) {
			JsonObject sample = e.getAsJsonObject();
			if (day(sample.get("day").getAsInt()).equals(date)) {
				hours[sample.get("hour").getAsInt()] += sample.get("count").getAsInt();
			}
		}
		return hours;
	}

	private static int total(int[] hours) {
		int total = 0;
		for (int h : hours) {
			total += h;
		}
		return total;
	}

	/** 1054: today's steps. */
	static Object stepCount(Request request) throws Failure {
		JsonObject result = new JsonObject();
		result.addProperty("stepcount", total(hours(request.data, request.terminal(), day(0))));
		return result;
	}

	/** 1055: the day of begintime hour by hour, as running totals ("yyyy-MM-dd HH"). */
	static Object hourList(Request request) throws Failure {
		String date = request.str("begintime").substring(0, 10);
		int[] hours = hours(request.data, request.terminal(), date);
		JsonArray list = new JsonArray();
		int sum = 0;
		for (int h = 0; h < 24; h++) {
			if (hours[h] > 0) {
				sum += hours[h];
				JsonObject item = new JsonObject();
				item.addProperty("time", date + (h < 10 ? " 0" : " ") + h);
				item.addProperty("stepcount", sum);
				list.add(item);
			}
		}
		JsonObject result = new JsonObject();
		result.add("hourlist", list);
		return result;
	}

	/** 1056: the total of each day from begintime to endtime that has steps ("yyyy-MM-dd"). */
	static Object dayList(Request request) throws Failure {
		JsonObject terminal = request.terminal();
		String begin = request.str("begintime").substring(0, 10);
		String end = request.str("endtime").substring(0, 10);
		JsonArray list = new JsonArray();
		for (int d = 30; d >= 0; d--) {
			String date = day(d);
			int total = total(hours(request.data, terminal, date));
			if (date.compareTo(begin) >= 0 && date.compareTo(end) <= 0 && total > 0) {
				JsonObject item = new JsonObject();
				item.addProperty("time", date);
				item.addProperty("stepcount", total);
				list.add(item);
			}
		}
		JsonObject result = new JsonObject();
		result.add("daylist", list);
		return result;
	}
}
