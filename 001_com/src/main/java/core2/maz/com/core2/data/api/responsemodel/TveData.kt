/*
 * Holds two nullable strings: a software statement and a requestor.
 */
package core2.maz.com.core2.data.api.responsemodel

data class TveData(
    var software_statement: String?,
    var requestor: String?
)
