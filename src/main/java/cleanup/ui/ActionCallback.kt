package cleanup.ui

// Runs the action and ignores the received value (a Boolean, an Offset or a KeyboardActionScope).
class ActionCallback(
	private val kind: Int,
	private val action: () -> Unit,
) : (Any) -> Unit {
	/**
	 * The value is never inspected, so one instance serves clicks, taps and IME actions alike.
	 */
	override fun invoke(value: Any) = action()
}
