package com.common.module.model

/** The consent answer's data: the account, whose urlPp is the privacy policy page. */
class Data {
    /**
     * May be null, and so may urlPp inside it.
     */
    var account: Account? = null
}

class Account {
    /**
     * Null when the answer carries no privacy policy page.
     */
    var urlPp: String? = null
}
