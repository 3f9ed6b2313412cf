package server.kids;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Safety fences, kept under each watch they apply to ("fences"): one fence saved for several
 * watches is one fencingid with a relation per watch.
 */
final class Fences {

	/** 1010 getfencinglist: [{fencingid,relationid,fencingdesc,fencingtype,fencingname,notice}] of the watch. */
	static Object list(Request request) throws Failure {
		return request.data.list(request.terminal(), "fences");
	}

	/** 1011 savefencing: a new fence for each watch of the comma list. */
	static Object save(Request request) throws Failure {
		return store(request, request.data.newId());
	}

	/** 1052 updatefencing: the fence's new shape, name and rule, for each watch of the comma list. */
	static Object update(Request request) throws Failure {
		return store(request, request.str("fencingid"));
	}

	private static Object store(Request request, String fencingid) throws Failure {
		for (String terminalid : request.str("terminalid").split(",")) {
			JsonArray fences = request.data.list(request.terminal(terminalid), "fences");
			JsonObject fence = KidsData.find(fences, "fencingid", fencingid);
			if (fence == null) {
				fence = new JsonObject();
				fence.addProperty("fencingid", fencingid);
				fence.addProperty("relationid", request.data.newId());
				fences.add(fence);
			}
			fence.addProperty("fencingname", request.str("fencingname"));
			fence.addProperty("fencingdesc", request.str("fencingdesc"));
			fence.addProperty("fencingtype", request.num("fencingtype"));
			fence.addProperty("notice", request.num("notice"));
		}
		JsonObject result = new JsonObject();
		result.addProperty("fencingid", fencingid);
		return result;
	}

	/** deletefencing: removes the fence from the watch. */
	static Object delete(Request request) throws Failure {
		JsonArray fences = request.data.list(request.terminal(), "fences");
		JsonObject fence = KidsData.find(fences, "fencingid", request.str("fencingid"));
		if (fence == null) {
			throw new Failure(4, "no such fence");
		}
		fences.remove(fence);
		return null;
	}

	/** 1013 queryfencingrelation: [{fencingid,terminalId}] of the user's watches that have the fence. */
	static Object relations(Request request) throws Failure {
		JsonObject user = request.user();
		String fencingid = request.str("fencingid");
		JsonArray result = new JsonArray();
		for (JsonElement e : request.data.bindingsWhere("userid", user.get("userid").getAsString())) {
			String terminalid = e.getAsJsonObject().get("terminalid").getAsString();
			JsonArray fences = request.data.list(request.data.terminal(terminalid), "fences");
			if (KidsData.find(fences, "fencingid", fencingid) != null) {
				JsonObject relation = new JsonObject();
				relation.addProperty("fencingid", fencingid);
				relation.addProperty("terminalId", terminalid);
				result.add(relation);
			}
		}
		return result;
	}
}
