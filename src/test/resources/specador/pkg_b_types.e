Types of the bus.
<'
package pkg_b;

-- Transfer kinds.
type kind_t: [READ, WRITE];

-- A bus transfer.
--
-- Sent by {@link pkg_a::monitor_u}.
struct packet_s {
    kind: kind_t;
    -- Payload length.
    %len: uint;
    when READ packet_s {
        addr: uint;
    };
};

sequence bus_seq using item=packet_s;
'>
