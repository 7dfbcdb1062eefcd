<'
struct t_item like any_sequence_item {
};

sequence t_seq using item = t_item, created_driver = t_driver;

extend t_seq_kind: [A, B, MAIN];

extend A t_seq {
    !it: t_item;
    body() @driver.clock is {
        do it;
    };
};

extend B t_seq {
    !it: t_item;
    body() @driver.clock is {
        do it;
    };
};

extend MAIN t_seq {
    !a: A t_seq;
    !b: B t_seq;
    send_both() @driver.clock is {
        do a;
    };
    body() @driver.clock is {
        send_both();
        send_both();
        start send_both();
        first of {
            { start send_both(); };
        };
    };
};

extend MAIN t_seq {
    send_both() @driver.clock is also {
        do b;
    };
};
'>
