/*
 * Declares four leveled report methods, each taking tar and content strings.
 */
package gsdk.main

interface ReportSink {
    fun info(tar: String, content: String)
    fun warn(tar: String, content: String)
    fun error(tar: String, content: String)
    fun debug(tar: String, content: String)

}
