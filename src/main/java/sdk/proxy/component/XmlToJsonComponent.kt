/*
 * Turns an XML stream into nested fastjson objects with a pull parser. element consumes one tag
 * through its matching end tag and builds an object from its attributes, child elements and
 * trimmed text. add puts each child under its tag name and turns a repeated name into an array.
 */
package sdk.proxy.component

import android.util.Xml
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser

/**
 * XML 转 JSON：元素的属性为键，文本为 "content"，同名子元素多于一个时成为数组
 */
class XmlToJsonComponent : ServiceComponent() {

    fun toJson(inputStream: InputStream): JSONObject? {
        val parser = Xml.newPullParser()
        parser.setInput(inputStream, null)
        val root = JSONObject()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                add(root, parser.name, element(parser))
            }
        }
        return root
    }

    private fun element(parser: XmlPullParser): JSONObject {
        val json = JSONObject()
        for (i in 0 until parser.attributeCount) {
            json[parser.getAttributeName(i)] = parser.getAttributeValue(i)
        }
        val text = StringBuilder()
        // Nested tags recurse and consume their own END_TAG, so this loop ends at this element's
        // own end.
        while (parser.next() != XmlPullParser.END_TAG) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> add(json, parser.name, element(parser))
                XmlPullParser.TEXT -> text.append(parser.text)
            }
        }
        if (text.isNotBlank()) json["content"] = text.toString().trim()
        return json
    }

    private fun add(parent: JSONObject, name: String, child: JSONObject) {
        when (val present = parent[name]) {
            // For a second child of the same name, the first child is wrapped together with it, so
            // two <i> give "i":[{…},{…}].
            null -> parent[name] = child
            is JSONArray -> present.add(child)
            else -> parent[name] = JSONArray().apply { add(present); add(child) }
        }
    }
}
