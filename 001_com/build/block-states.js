// Writes the vanilla 1.20.1 block-state table that VanillaStateTable reads, from the npm package
// minecraft-data: one {"block", "states"} entry per block in id order. A block's states are the
// product of its properties in listed order, the last one varying fastest, booleans true first.
const fs = require('fs');
const path = require('path');

const base = path.resolve(__dirname, '..');
const blocks = require(path.join(base, 'node_modules/minecraft-data/minecraft-data/data/pc/1.20/blocks.json'));
const table = blocks.map(block => {
    let states = [{}];
    for (const property of block.states) {
        const values = property.type === 'bool' ? ['true', 'false'] : property.values;
        states = states.flatMap(state => values.map(value => ({...state, [property.name]: value})));
    }
    if (states.length !== block.maxStateId - block.minStateId + 1) throw new Error('State count mismatch: ' + block.name);
    return {block: 'minecraft:' + block.name, states};
});
const total = table.reduce((sum, entry) => sum + entry.states.length, 0);
if (total !== 24135) throw new Error('Expected 24135 vanilla block states, got ' + total);
const output = path.join(base, 'target/generated-resources/progressivevelocity/vanilla_block_states_1_20_1.json');
fs.mkdirSync(path.dirname(output), {recursive: true});
fs.writeFileSync(output, JSON.stringify(table));
console.log('Wrote ' + total + ' block states to ' + path.relative(base, output));
