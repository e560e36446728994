/*
 * Tags a settings request as SDK-level (code 1) or APP-level (code 2); getType returns that code.
 */
package gsdk.main

enum class CallerType(type: Int) {
    SDK(1),//SDK维度 settings请求
    APP(2),//APP维度 settings请求
    ;

    private val type: Int

    fun getType(): Int {
        return type
    }

    init {
        this.type = type
    }
}
