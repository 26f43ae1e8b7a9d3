/*
 * Holds one listed app's logo and name, both null by default.
 */
package com.common.module.model

class AdsOfThisCategory {
    var appLogo: String? = null
    var appName: String? = null
}
