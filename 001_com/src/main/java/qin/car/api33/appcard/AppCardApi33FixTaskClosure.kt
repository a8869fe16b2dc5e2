/*
 * Runnable that calls launchApp on the shared instance whenever run.
 */
package qin.car.api33.appcard

class AppCardApi33FixTaskClosure internal constructor(private val api: AppCardApi33):Runnable{
    override fun run() {
        api.launchApp()
    }
}
