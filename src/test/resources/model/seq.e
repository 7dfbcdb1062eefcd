<'
extend late_s { x: int; };
struct late_s { };
sequence s_seq using item = s_item, created_driver = s_driver;
extend s_seq_kind: [BURST];
unit m {
    event done;
    cover done is { item a: uint = 1; cross a, a; transition a; };
    cover done is also { item b: bool = TRUE; };
};
'>
