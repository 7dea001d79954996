package text

/** Text that carries a mark; AppUtils.isMarkedText tells such text apart from plain text. */
interface MarkedText
