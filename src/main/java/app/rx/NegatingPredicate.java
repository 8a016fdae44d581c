package app.rx;

import io.reactivex.functions.Predicate;

import kotlin.jvm.functions.Function1;

/**
 * Shared stateless predicate that passes only values that are Boolean false.
 */
public final class NegatingPredicate implements Predicate {
    public static final NegatingPredicate INSTANCE = new NegatingPredicate();

    // Applies the function to the character at the given index of the sequence.
    public static Object applyAt(CharSequence sequence, int index, Function1 function) {
        return function.invoke(sequence.charAt(index));
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        // A null input fails on unboxing, and a non-Boolean input fails on the cast.
        return !((Boolean) obj).booleanValue();
    }
}
