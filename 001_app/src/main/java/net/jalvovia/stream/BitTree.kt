@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package net.jalvovia.stream

import okio.RealBufferedSource

/**
 * A bit set kept in 64-bit chunks, each chunk linking to the next one through [next].
 *
 * When created from a source, it keeps that source in [next] and starts [bits] at 262144.
 */
class BitTree {
  val kind: Int
  var bits: Long = 0
  var next: Any? = null

  constructor() {
    this.kind = 1
  }

  constructor(source: RealBufferedSource) {
    this.kind = 0
    this.next = source
    this.bits = 262144L
  }

  /** Count the set bits before `n`.  */
  fun countSetBitsBefore(n: Int): Int {
    // On the last chunk, any n of 64 or more counts all 64 bits, since nothing follows.
    val next = nextOrNull ?: return if (n < 64) java.lang.Long.bitCount(bits and (1L shl n) - 1) else java.lang.Long.bitCount(bits)

    return if (n < 64) {
      java.lang.Long.bitCount(bits and (1L shl n) - 1)
    } else {
      // Example: n = 70 counts every set bit here plus the lowest 6 bits of the next chunk.
      java.lang.Long.bitCount(bits) + next.countSetBitsBefore(n - 64)
    }
  }

  fun ensureChild() {
    if (nextOrNull == null) {
      nextOrNull = BitTree()
    }
  }

  fun isBitSet(i: Int): Boolean {
    return if (i >= 64) {
      ensureChild()
      nextOrNull!!.isBitSet(i - 64)
    } else {
      bits and (1L shl i) != 0L
    }
  }

  /**
   * Inserts a bit at position `i`, moving the bits at and above `i` up by one.
   * The top bit of this chunk is carried into the next chunk.
   */
  fun insertBit(i: Int, b: Boolean) {
    if (i >= 64) {
      ensureChild()

      nextOrNull!!.insertBit(i - 64, b)
      return
    }

    val oldBits = bits
    // Bit 63 is shifted out below, so it is kept to become bit 0 of the next chunk.
    val oldCarry = oldBits and Long.MIN_VALUE != 0L

    val mask = (1L shl i) - 1L
    // Bits below i stay and bits from i up move left by one. Example: i = 2 turns 0b1011 into
    // 0b10011 before bit 2 is written.
    bits = oldBits and mask or (oldBits and mask.inv() shl 1)

    if (b) {
      setBit(i)
    } else {
      clearBit(i)
    }

    // No chunk is created just to hold a zero carry.
    if (!oldCarry && nextOrNull == null) {
      return
    }

    ensureChild()

    nextOrNull!!.insertBit(0, oldCarry)
  }

  /**
   * Removes the bit at position `i`, moving the bits above `i` down by one and taking
   * the lowest bit of the next chunk into bit 63. Returns whether the removed bit was set.
   */
  fun removeBit(i: Int): Boolean {
    if (i >= 64) {
      ensureChild()

      return nextOrNull!!.removeBit(i - 64)
    }

    val isSet = bits and (1L shl i) != 0L

    val mask = (1L shl i) - 1L
    var newBits = bits and (1L shl i).inv()
    // Bit i was cleared first, so the bit rotated round into 63 is always zero.
    newBits = newBits and mask or java.lang.Long.rotateRight(mask.inv() and newBits, 1)
    bits = newBits

    val next = nextOrNull
    if (next != null) {
      // Bit 63 is refilled from the next chunk's lowest bit, which is then removed there, shifting
      // the whole chain down.
      if (next.isBitSet(0)) {
        setBit(63)
      }

      nextOrNull!!.removeBit(0)
    }

    return isSet
  }

  fun clearBit(i: Int) {
    if (i >= 64) {
      // Clearing past the last chunk creates nothing, since an absent chunk has no set bits.
      nextOrNull?.clearBit(i - 64)
      return
    }

    bits = bits and (1L shl i).inv()
  }

  fun setBit(i: Int) {
    if (i >= 64) {
      ensureChild()

      nextOrNull!!.setBit(i - 64)
      return
    }

    bits = bits or (1L shl i)
  }

  fun clearAll() {
    bits = 0
    nextOrNull?.clearAll()
  }

  override fun toString(): String {
    // Only chunks made with the no-argument constructor print their bits, highest chunk first,
    // separated by "xx".
    if (kind != 1) {
      return super.toString()
    }
    if (nextOrNull == null) {
      return java.lang.Long.toBinaryString(bits)
    }
    return "$nextOrNull" + "xx" + java.lang.Long.toBinaryString(bits)
  }

  private var nextOrNull: BitTree?
    get() = next as BitTree?
    set(value) {
      this.next = value
    }
}
