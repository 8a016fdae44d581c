package app.sequence.empty;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless empty sequence. drop and take return this same instance for any n, since there is
 * nothing to remove.
 */
public final class EmptySequence implements Sequence, DropTakeSequence {
    @NotNull
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public Sequence drop(int n) {
        return INSTANCE;
    }

    @Override
    @NotNull
    public Iterator iterator() {
        // One shared iterator is enough because it holds no position and never has a next element.
        return EmptyIterator.INSTANCE;
    }

    @Override
    public Sequence take(int n) {
        return INSTANCE;
    }
}
