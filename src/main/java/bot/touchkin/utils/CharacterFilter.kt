/*
 * Acts as an InputFilter that drops every code point outside a fixed allow-list from typed or
 * pasted text. filter walks the incoming slice one code point at a time and asks
 * isAllowedCodePoint about each one. That check accepts two space characters, any character in the
 * listed string, and anything inside the listed ideograph ranges. When nothing is dropped it
 * returns null, so the edit goes through unchanged.
 */
package bot.touchkin.utils

import android.text.InputFilter
import android.text.Spanned

class CharacterFilter : InputFilter {
    companion object {
        private const val allowedCharacters =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890äöüÄÖÜß" +
            "अआइईउऊऋऌऍऎएऐऑऒओऔ" +
            "ॠॡ" +
            "कखगघङचछजझञटठडढणतथदधनपफबभमयरलवशषसहक्षत्रज्ञ" +
            "\u093e\u093f\u0940\u0941\u0942\u0943\u0947\u0948\u094b\u0902\u0901\u0903\u094c" +
            "़" +
            "१२३४५६७८९०" +
            "０１２３４５６７８９" +
            "〇一二三四五六七八九十百千"

        private val cjkUnifiedRange = 0x4E00..0x9FFF      // CJK Unified Ideographs
        private val cjkExtensionARange = 0x3400..0x4DBF   // CJK Extension A
        private val cjkExtensionBRange = 0x20000..0x2A6DF // CJK Extension B
        private val cjkExtensionCRange = 0x2A700..0x2B73F // CJK Extension C
        private val cjkExtensionDRange = 0x2B740..0x2B81F // CJK Extension D
        private val cjkExtensionERange = 0x2B820..0x2CEAF // CJK Extension E
        private val cjkCompatibilityRange = 0xF900..0xFAFF // CJK Compatibility Ideographs
        private val cjkExtensionFRange = 0x2F800..0x2FA1F // CJK Compatibility Ideographs Supplement
    }

    private fun isAllowedCodePoint(codePoint: Int): Boolean {
        // 32 is the ordinary space and 160 is the no-break space; both pass regardless of the
        // lists below.
        if (codePoint == 32 || codePoint == 160) return true

        // The guard is needed because toChar keeps only the low 16 bits; for example, 0x20000
        // would wrap to an unrelated char. Supplementary code points are therefore judged only by
        // the ranges. Multi-character sequences in the string are matched one char at a time.
        if (codePoint <= 0xFFFF && allowedCharacters.contains(codePoint.toChar())) {
            return true
        }
        return codePoint in cjkUnifiedRange ||
                codePoint in cjkExtensionARange ||
                codePoint in cjkExtensionBRange ||
                codePoint in cjkExtensionCRange ||
                codePoint in cjkExtensionDRange ||
                codePoint in cjkExtensionERange ||
                codePoint in cjkCompatibilityRange ||
                codePoint in cjkExtensionFRange
    }

    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        val filtered = StringBuilder()
        var i = start

        // Stepping by charCount keeps surrogate pairs together, so a four-byte ideograph is tested
        // and copied as one unit.
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            val charCount = Character.charCount(codePoint)


            if (isAllowedCodePoint(codePoint)) {
                filtered.appendCodePoint(codePoint)
            }

            i += charCount
        }

        val original = source.subSequence(start, end).toString()
        // Returning null keeps the original text and its spans. Otherwise the plain string
        // replaces the slice; for example, "a!b" becomes "ab". The dest arguments are never
        // consulted.
        return if (filtered.toString() == original) null else filtered.toString()
    }
}
