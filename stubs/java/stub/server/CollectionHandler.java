/*
 * Replies with code 0 and the number of records RECORDS holds after adding this one.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's collection host: the paths under /collect/ take one JSON record each,
 * which it keeps (with the path it came to, under "path") and counts.
 */
public final class CollectionHandler implements StandInServer.Handler {

    /** The records it was sent, oldest first. */
    public static final List<JSONObject> RECORDS = new CopyOnWriteArrayList<>();

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        JSONObject record = JSON.parseObject(request.text());
        record.put("path", request.path);
        RECORDS.add(record);
        return StandInServer.Response.json("{\"code\":0,\"count\":" + RECORDS.size() + "}");
    }
}
