/*
 * Body of idiom/app/upgrade, which carries only a version string.
 */
package com.selrinia.aprilIdiom.dto

class VersionReq(
    var version: String?
)
