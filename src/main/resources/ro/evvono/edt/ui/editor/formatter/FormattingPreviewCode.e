<'
-- A small e unit to preview the formatting settings.
type kind_t : [READ, WRITE];

unit driver_u {
   kind : kind_t;
      addr : uint (bits: 16);   -- address
  data : list of byte;
  keep soft addr < 0x100;   
  keep data.size() in [1..4];

  drive(count : uint) @sys.any is {
    for i from 1 to count {
        if kind == READ then {
      wait cycle;
        } else {
            out("write ", addr, ": ", data);
        };
    };
  };
};
'>
