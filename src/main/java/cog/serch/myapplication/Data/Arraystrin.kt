/*
 * Holds nullable strings: nine in the companion object, shared by all code in the process, and
 * four per instance; each starts as null.
 */
package cog.serch.myapplication.Data

class Arraystrin {

    companion object {
        var POK: String? = null
        var PIN: String? = null
        var SPINOK: String? = null
        var PINOK: String? = null
        var PIN1: String? = null
        var POK1: String? = null
        var POK2: String? = null
        var POK3: String? = null
        var servis: String? = null
    }

    var url: String? = null
    var imagview: String? = null
    var packnem: String? = null
    var artext: String? = null
}
