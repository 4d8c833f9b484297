package com.drarezo.im

interface Call {


	/**
	 * Returns the original request that initiated this call.
	 */
	fun request(): Request;

	/**
	 * Invokes the request immediately, and blocks until the response can be processed or is in
	 * error.
	 */
	@Throws(Throwable::class)
	fun execute(): Response

	/**
	 * Schedules the request to be executed at some point in the future.
	 */
	fun enqueue(responseCallback: Callback?)

	fun ignoreResponse()

	/**
	 * Cancels the request, if possible.
	 */
	fun cancel()

	fun isExecuted(): Boolean

	fun isCanceled(): Boolean

	fun sq(): Int

	fun clone(): Call


	interface Factory {

		fun newCall(request: Request): Call
	}
}
