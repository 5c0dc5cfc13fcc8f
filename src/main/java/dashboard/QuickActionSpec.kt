/*
 * Holds one quick action's type, title and subtitle, with value equality, hashing and a text form
 * written out by hand.
 */
package dashboard

class QuickAction(val type: QuickActionType, val title: String, val subtitle: String) {
    override fun toString(): String {
        return "DashboardQuickActionSpec(type=${this.type}, title=${this.title}, subtitle=${this.subtitle})"
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals checks, so equal actions hash alike.
        var result = this.type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickAction) return false
        // type is compared by reference, not with equals.
        if (this.type !== other.type) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        return true
    }
}
