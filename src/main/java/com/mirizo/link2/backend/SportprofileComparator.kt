/*
 * Orders sport profiles first by the position of their sport in SportType.types(), then by name,
 * then by guid. A sportId that does not resolve becomes SportType.INV, which types() omits, so
 * indexOf yields -1 and such profiles sort before the others. A profile without a name is compared
 * by its type's title, and the !! throws if Link2Application.appContext is not set.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.db.entity.Sportprofile

class SportprofileComparator : Comparator<Sportprofile?> {
    override fun compare(lhs: Sportprofile?, rhs: Sportprofile?): Int {
        // This check runs before rhs is looked at, so a null lhs returns -1 even when rhs is also
        // null.
        if (lhs == null) {
            return -1
        }
        if (rhs == null) {
            return 1
        }
        var lhsType: ISportType? = SportType.resolveById(lhs.sportId)
        if(lhsType == null) {
            lhsType =  SportType.INV
        }

        var rhsType: ISportType? = SportType.resolveById(rhs.sportId)
        if(rhsType == null) {
            rhsType =  SportType.INV
        }

        val sportIDIndex1 = SportType.types().indexOf(lhsType)
        val sportIDIndex2 = SportType.types().indexOf(rhsType)
        val name1 = lhs.name ?: lhsType.title(Link2Application.appContext!!.resources)
        val name2 = rhs.name ?: rhsType.title(Link2Application.appContext!!.resources)
        if (sportIDIndex1 != sportIDIndex2) {
            if (sportIDIndex1 > sportIDIndex2) {
                return 1
            } else if (sportIDIndex2 > sportIDIndex1) {
                return -1
            }
        }

        // String compareTo is case-sensitive by character code, so "Zwift" sorts before "alpine".
        if (name1 != name2) {
            if (name1.compareTo(name2) > 0) {
                return 1
            } else if (name2.compareTo(name1) > 0) {
                return -1
            }
        }
        return if (lhs.guid.compareTo(rhs.guid) > 0) {
            1
        } else (if (rhs.guid.compareTo(lhs.guid) > 0) {
            -1
        } else 0)
    }
}
