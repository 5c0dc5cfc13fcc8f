package app.media

/** Orders month group keys ("yyyy-MM") newest first, as groupByMonth does. */
val groupComparator: Comparator<String> = Comparator.reverseOrder()
