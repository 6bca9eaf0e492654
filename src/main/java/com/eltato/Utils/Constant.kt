/*
 * Holds a device-token field that starts empty, with one copy per instance.
 */
package com.eltato.Utils

class Constant {

    var PREF_DEVICE_TOKEN: String = ""
}
