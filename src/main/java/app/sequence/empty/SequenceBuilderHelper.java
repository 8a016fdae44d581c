package app.sequence.empty;

import kotlin.sequences.SequencesKt__SequenceBuilderKt;

/**
 * Declares nothing of its own. It only reaches the inherited static members through this name.
 */
public class SequenceBuilderHelper extends SequencesKt__SequenceBuilderKt {
}
