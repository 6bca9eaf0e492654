/*
 * Gson type token describing ArrayList<String> for Gson's generic parsing.
 */
package com.eltato

import com.google.gson.reflect.TypeToken

class OnCreate18TypeToken : TypeToken<ArrayList<String>>()
