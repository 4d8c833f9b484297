/*
 * Holds a group type's descriptive fields, each copied from a constructor argument into a mutable
 * nullable property. Request wraps a list of RequestEntity objects, and each one pairs a type with
 * a typeId for one group type.
 */
package com.drarezo.im.api.model

class GroupTypeDetail(
    description: String?,
    extra: String?,
    icon: String?,
    id: String?,
    name: String?,
    type: Int?,
    sign: String?,
    signColor: String?
) {
    var name: String? = name
    var id: String? = id
    var type: Int? = type
    var description: String? = description
    var extra: String? = extra
    var icon: String? = icon
    var sign: String? = sign
    var signColor: String? = signColor

    class Request(queryInfos: List<RequestEntity>) {
        var queryInfos : List<RequestEntity> = queryInfos
    }

    class RequestEntity(type:Int?, typeId: String?) {
        var type: Int? = type
        var typeId: String? = typeId
    }
}
