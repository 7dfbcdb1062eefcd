Package a: the base agent (text outside the code markers is comment).
<'
package a;

type a_mode_t: [FAST, SLOW];

-- The base agent.
-- TODO: add a scoreboard
unit a_agent like uvm_agent {
    mode: a_mode_t;
    monitor: a_monitor is instance;
    event clk is rise('top.clk') @sim;
    when FAST a_agent {
        bfm: a_bfm is instance;
    };
    run() @clk is {
        all of {
            { do seq; };
            { drive(); };
        };
    };
    drive() @clk is {
        check that mode == FAST else dut_error("bad mode");
        message(LOW, "driving");
    };
    expect busy is @clk => {[1..5]; @clk} @clk else dut_error("not done");
};

unit a_monitor {
    items: list of a_item;
    cover clk is {
        item cnt: uint = items.size();
    };
};
'>
