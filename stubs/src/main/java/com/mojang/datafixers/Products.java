// Stand-in for DataFixerUpper's Products: the field groups a record codec is built from.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public final class Products {
    private Products() {}

    public record P2<F, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        /**
         * The library's P2 also joins a single field, a P2 or a P3; this stub only joins a P4.
         */
        public <T3, T4, T5, T6> P6<F, T1, T2, T3, T4, T5, T6> and(P4<F, T3, T4, T5, T6> p) {
            return new P6<>(t1, t2, p.t1(), p.t2(), p.t3(), p.t4());
        }
    }

    public record P4<F, T1, T2, T3, T4>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
    }

    public record P6<F, T1, T2, T3, T4, T5, T6>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4,
                                                App<F, T5> t5, App<F, T6> t6) {
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function6<T1, T2, T3, T4, T5, T6, R> fn) {
            return (App<F, R>) RecordCodecBuilder.combine(List.of(t1, t2, t3, t4, t5, t6),
                    v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
        }
    }
}
