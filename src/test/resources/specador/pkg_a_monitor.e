Monitor of the bus.
<'
package pkg_a;

-- Watches the bus.
-- Collects {@link pkg_b::packet_s packets}; counts them in {@link num_packets}.
unit monitor_u {
    -- Number of packets seen.
    num_packets: uint;
    !last: packet_s;
    -- Clock of the monitor.
    event clk_e is rise('clk') @sim;
    cover clk_e is {
        item num_packets;
    };
    -- Reads a word, see {@link `print_twice}.
    read(addr: uint, size: byte) @clk_e is {
        check that size > 0 else dut_error("empty read");
        wait cycle;
    };
    protected get_count(): uint is {
        return num_packets;
    };
    -- Packets keep coming.
    expect packets_seen is @clk_e => {[1..5]; @clk_e} @sim else dut_error("no packet");
};

extend sys {
    mon: monitor_u is instance;
};

-- Prints an expression twice.
define <print_twice'action> "print_twice <exp>" as {
    out(<exp>);
    out(<exp>);
};
'>
