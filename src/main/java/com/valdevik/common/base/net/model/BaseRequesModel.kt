package com.valdevik.common.base.net.model

/**
 * Base type of the request models that RequestParams sends as a JSON body; a subclass's fields are
 * the JSON fields.
 */
open class BaseRequesModel
