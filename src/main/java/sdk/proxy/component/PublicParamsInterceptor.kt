/*
 * OkHttp interceptor that sets the user-agent header on every outgoing request to the current
 * userAgent value.
 */
package sdk.proxy.component

import com.dratetor.router.protocol.function.PriorityProtocol

import okhttp3.Interceptor
import okhttp3.Response

class PublicParamsInterceptor: Interceptor, PriorityProtocol {

    var userAgent: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .apply {
                // header replaces any existing user-agent value rather than adding a second one.
                header("user-agent", userAgent)
            }
            .build()
        return chain.proceed(request)
    }

    override fun getPriority(): Int {
        return Int.MAX_VALUE
    }
}
