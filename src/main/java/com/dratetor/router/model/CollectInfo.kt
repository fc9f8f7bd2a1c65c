/*
 * A mutable record whose fields all default to empty strings. toString lists every field by name
 * for logging, so a new field must be added there too to show up.
 */
package com.dratetor.router.model

/**
 * One record for the collection server: the event (eb), its params (ep), the kind of record (em),
 * extra values (eone, au) and, for a network error, its code, request kind, url and message.
 */
class CollectInfo {
    var eb = ""
    var ep = ""
    var em = ""
    var eone = ""
    var au = ""
    var errorCode = ""
    var askType = ""
    var url = ""
    var errorInfo = ""

    override fun toString(): String =
            "CollectInfo(eb=$eb, ep=$ep, em=$em, eone=$eone, au=$au, errorCode=$errorCode, askType=$askType, url=$url, errorInfo=$errorInfo)"
}
