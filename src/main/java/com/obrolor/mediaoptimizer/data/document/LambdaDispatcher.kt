/*
 * Packs many one-argument functions into one class. The constructor's kind picks a branch, which
 * casts the argument to the type that branch expects. The branch then either returns a value read
 * from the argument or configures a navigation builder and falls through to return Unit. If the
 * argument has the wrong type for the chosen kind, the call fails with ClassCastException.
 */
package com.obrolor.mediaoptimizer.data.document

import kotlin.coroutines.CoroutineContext
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder

import kotlinx.coroutines.CoroutineDispatcher
import java.io.File

/** Shared function object; [kind] selects which lambda body runs. */
internal class LambdaDispatcher(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                return (p as DocumentTextSpan).bold
            }
            1 -> {
                return (p as DocumentTextSpan).italic
            }
            2 -> {
                return (p as DocumentTextSpan).underline
            }
            3 -> {
                // The match needs at least six groups, with group 1 as start, group 2 as end and
                // groups 3 to 5 as flags. A non-numeric start or end makes the whole result null.
                // toBoolean is true only for "true" in any case. For example, groups "4", "9",
                // "True", "no", "x" give a span from 4 to 9 with only bold set.
                return (p as MatchResult).groupValues.let { g ->
                    val start = g[1].toIntOrNull() ?: return null
                    DocumentTextSpan(start, g[2].toIntOrNull() ?: return null, g[3].toBoolean(), g[4].toBoolean(), g[5].toBoolean())
                }
            }
            4 -> {
                return (p as DocumentTextSpan).bold
            }
            5 -> {
                return (p as DocumentTextSpan).italic
            }
            6 -> {
                return (p as DocumentTextSpan).underline
            }
            7 -> {
                // Returns whatever PptDeckCodec produces for the match.
                return PptDeckCodec.parseMatch(p as MatchResult)
            }
            8 -> {
                // Uses the root locale, so the result does not change with the device language.
                return (p as String).lowercase(java.util.Locale.ROOT)
            }
            9 -> {
                return (p as File).isFile
            }
            10 -> {
                // Gives two lowercase hex digits, and a negative byte is formatted as unsigned, so
                // -1 becomes ff.
                return "%02x".format(p as Byte)
            }
            11 -> {
                // The safe cast yields null rather than throwing when the value is not a dispatcher.
                return (p as CoroutineContext.Element) as? CoroutineDispatcher
            }
            12 -> {
                (p as NavArgumentBuilder).type = NavType.StringType
            }
            13 -> {
                (p as NavArgumentBuilder).type = NavType.StringType
            }
            14 -> {
                (p as NavArgumentBuilder).type = NavType.StringType
            }
            // Unlike the plain string branches, this argument accepts null and defaults to it.
            15 -> {
                (p as NavArgumentBuilder).apply {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            }
            16 -> {
                (p as NavArgumentBuilder).type = NavType.StringType
            }
            17 -> {
                (p as NavArgumentBuilder).apply {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            }
            18 -> {
                (p as NavArgumentBuilder).apply {
                    // A boolean argument that defaults to false when it is absent.
                    type = NavType.BoolType
                    defaultValue = false
                }
            }
            19 -> {
                (p as NavArgumentBuilder).type = NavType.StringType
            }
            20 -> {
                (p as NavArgumentBuilder).type = NavType.StringType
            }
            21 -> {
                (p as NavArgumentBuilder).type = NavType.StringType
            }
            22 -> {
                (p as NavArgumentBuilder).type = NavType.StringType
            }
            23 -> {
                (p as NavOptionsBuilder).popUpTo("splash") {
                    inclusive = true
                }
            }
            24 -> {
                (p as PopUpToBuilder).inclusive = true
            }
            25 -> {
                (p as NavOptionsBuilder).popUpTo("image_viewer/{fileId}") {
                    inclusive = true
                }
            }
            26 -> {
                (p as PopUpToBuilder).inclusive = true
            }
            27 -> {
                (p as NavOptionsBuilder).popUpTo("video_player/{fileId}") {
                    inclusive = true
                }
            }
            28 -> {
                (p as PopUpToBuilder).inclusive = true
            }
            else -> {
                // Any kind outside 0 to 28 returns the argument cast to Int, so it acts as an
                // identity function for integers.
                return p as Int
            }
        }
        // Only the builder-configuring branches reach this line, so their result is Unit.
        return Unit
    }
}
