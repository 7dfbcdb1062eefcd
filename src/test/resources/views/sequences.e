<'
type bus_direction: [READ, WRITE];

struct bus_item like any_sequence_item {
    direction: bus_direction;
    addr: uint;
};

sequence bus_seq using item = bus_item, created_driver = bus_driver;

extend bus_seq_kind: [READ, WRITE, TOP];

extend READ bus_seq {
    !req: READ bus_item;
    body() @driver.clock is {
        do req;
    };
};

extend WRITE bus_seq {
    !req: WRITE bus_item;
    body() @driver.clock is {
        do req;
    };
};

extend TOP bus_seq {
    -- the first read
    !rd: READ bus_seq;
    !wr: WRITE bus_seq;
    !wr2: WRITE bus_seq;
    body() @driver.clock is {
        do rd;
        do wr;
        all of {
            { do wr2; };
            { do rd; };
        };
    };
};
'>
