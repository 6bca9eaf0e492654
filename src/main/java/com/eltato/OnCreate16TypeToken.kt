/*
 * Gson type token that carries the ArrayList<String> type for deserialization.
 */
package com.eltato

import com.google.gson.reflect.TypeToken

class OnCreate16TypeToken : TypeToken<ArrayList<String>>()
