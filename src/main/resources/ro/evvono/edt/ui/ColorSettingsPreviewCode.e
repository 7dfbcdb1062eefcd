<'
#define MAX_DELAY 100;
#define MIN_LEN 1;
#define MAX_SIZE 32;

type mode: [SLOW, FAST]; -- TODO: add a BURST
struct packet_s {
  delay : mode;
  get() : uint is {
    return delay;
  };
  %data : list of byte;
  keep soft data.size() in [MIN_LEN..MAX_SIZE];
  post_generate() is also {
    check that data.size() > 0 else dut_error("empty packet");
    'top.dut.valid_o' = 1;
  };
};

type len_t : uint (bits: MAX_SIZE);

unit bus_u {
  event collected;
  packet : packet_s;
  mon_packet_in : in simple_port of packet_s is instance;
  data_out : out simple_port of len_t is instance;
  total : uint;
  keep total == 0;
  on collected {
    message(LOW, "packet collected: ", packet);
  };
  transmit(n_packets : uint) : len_t @sys.any is {
    wait cycle;
    -- add it up
    total += n_packets;
    -- send
    data_out$ = 100;
    out(mon_packet_in$);
    var n := total;
    return n;
  };
  expect timely is @collected => {[10] * cycle; [..MAX_DELAY]; @collected} @sys.any;
};
'>
